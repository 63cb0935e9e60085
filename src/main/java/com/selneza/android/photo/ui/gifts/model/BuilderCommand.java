/*
 * Describes one builder command as a command type plus a list of typed inputs, and looks up a
 * single input by its input type.
 */
package com.selneza.android.photo.ui.gifts.model;

import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;

import java.util.List;

public class BuilderCommand implements IBuilderCommand {

    private BuilderCommandEnum type;
    private List<BuilderCommandInput> args;

    public BuilderCommand(BuilderCommandEnum type, List<BuilderCommandInput> args) {
        this.type = type;
        this.args = args;
    }

    public BuilderCommandEnum getType() {
        return type;
    }

    public List<BuilderCommandInput> getArgs() {
        return args;
    }

    /**
     * Scans the list in order, so if two inputs share a type the first one wins. Returns null when
     * nothing matches. The list must be non-null, or the loop throws NullPointerException.
     */
    public BuilderCommandInput getCommandInputByType(BuilderCommandInputEnum inputType) {
        for(BuilderCommandInput arg : args) {
            if (arg.getType() == inputType) {
                return arg;
            }
        }

        return null;
    }

}
