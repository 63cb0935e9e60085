/*
 * Command contract exposing a command kind, its argument list, and lookup of a single argument by
 * input kind.
 */
package com.selneza.android.photo.ui.gifts.interfaces;

import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;

import java.util.List;

public interface IBuilderCommand {
    BuilderCommandEnum getType();
    BuilderCommandInput getCommandInputByType(BuilderCommandInputEnum inputType);
    List<BuilderCommandInput> getArgs();
}
