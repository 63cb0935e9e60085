package com.selneza.interfaces;

/**
 * Package-private with no members, so it is invisible outside com.selneza.interfaces.
 */
class PniApiException$1 {
}
