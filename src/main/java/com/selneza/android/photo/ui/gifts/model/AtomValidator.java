/*
 * Wraps an AtomValidation result and tells text results from image results. Callers first call
 * getValidationType, then read only the flags for that type. Each typed accessor checks the type
 * before it casts, and throws IllegalStateException on a mismatch, so a wrong call fails with a
 * clear message instead of a ClassCastException. getCanvasKey works for both subtypes.
 */
package com.selneza.android.photo.ui.gifts.model;

import com.selneza.android.atom.AtomValidation;
import com.selneza.android.atom.AtomValidationImage;
import com.selneza.android.atom.AtomValidationText;
import com.selneza.android.photo.ui.gifts.enums.AtomValidationEnum;
import com.selneza.android.photo.ui.gifts.exceptions.NotYetImplementedException;

/**
 * Helper/'Wrapper' class
 *
 * This class simply takes in the AtomValidation Abstract base class.
 * It can then reveal to you what type the Validation is; Text or Image
 * and gives you access to Text and Image specific fields
 */
public class AtomValidator
{
    /**
     * The %1$s placeholder is filled with the name of the enum constant the caller expected, for
     * example TEXT.
     */
    private final String ERROR_STRING = "AtomValidation must be %1$s. Use getValidationType() to check the type beforehand to ensure an operation is valid";

    private AtomValidation atomValidation;

    /**
     * A null argument is rejected here with IllegalStateException, so every later method can rely
     * on atomValidation being set.
     */
    public AtomValidator(AtomValidation atomValidation) {
        assertNotNull(atomValidation, "atomValidation is null");
        this.atomValidation = atomValidation;
    }

    /**
     * The subtype is found with instanceof checks. Any other AtomValidation subclass throws
     * NotYetImplementedException, and every accessor below passes that exception on, because each
     * one calls this method first.
     */
    public AtomValidationEnum getValidationType() {
        if (atomValidation instanceof AtomValidationText) {
            return AtomValidationEnum.TEXT;
        } else if (atomValidation instanceof AtomValidationImage) {
            return AtomValidationEnum.IMAGE;
        } else {
            throw new NotYetImplementedException("atom validation type is not implemented yet");
        }
    }

    /**
     * Precondition: the wrapped result must be a text validation, or this throws
     * IllegalStateException.
     */
    public boolean hasOverflowed() {
        assertCondition(getValidationType().equals(AtomValidationEnum.TEXT),
                        String.format(ERROR_STRING, AtomValidationEnum.TEXT.toString()));

        return ((AtomValidationText)atomValidation).HasOverflowed;
    }

    public boolean hasDefaultText() {
        assertCondition(getValidationType().equals(AtomValidationEnum.TEXT),
                        String.format(ERROR_STRING, AtomValidationEnum.TEXT.toString()));

        return ((AtomValidationText)atomValidation).HasDefault;
    }

    /**
     * Precondition: the wrapped result must be an image validation, or this throws
     * IllegalStateException.
     */
    public boolean hasMissingImage() {
        assertCondition(getValidationType().equals(AtomValidationEnum.IMAGE),
                        String.format(ERROR_STRING, AtomValidationEnum.IMAGE.toString()));

        return ((AtomValidationImage)atomValidation).HasMissingImage;
    }

    public boolean hasDefaultImage() {
        assertCondition(getValidationType().equals(AtomValidationEnum.IMAGE),
                        String.format(ERROR_STRING, AtomValidationEnum.IMAGE.toString()));

        return ((AtomValidationImage)atomValidation).HasResolutionWarning;
    }

    /**
     * Reads CanvasKey from whichever subtype is wrapped and returns null only if that field is
     * null. An unknown subtype throws from getValidationType rather than returning null.
     */
    public String getCanvasKey() {
        String canvasId = null;

        if(atomValidation != null) {
            switch (getValidationType()) {
                case IMAGE:
                    canvasId = ((AtomValidationImage) atomValidation).CanvasKey;
                    break;
                case TEXT:
                    canvasId = ((AtomValidationText) atomValidation).CanvasKey;
                    break;
            }
        }

        return canvasId;
    }

    /**
     * All precondition failures in this class go through here as IllegalStateException.
     */
    private void assertCondition(boolean condition, String errorString) {
        if(!condition) {
            throw new IllegalStateException(errorString);
        }
    }

    private void assertNotNull(Object object, String errorString){
        assertCondition((object != null), errorString);
    }


}
