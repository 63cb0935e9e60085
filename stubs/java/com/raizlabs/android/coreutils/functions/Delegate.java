// Stand-in for the Raizlabs CoreUtils Delegate (library not served).
package com.raizlabs.android.coreutils.functions;

public interface Delegate<Params> {
    void execute(Params params);
}
