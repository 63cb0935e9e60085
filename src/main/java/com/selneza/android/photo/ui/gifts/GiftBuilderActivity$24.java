package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.enums.BuilderState;
import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;
import com.selneza.enums.PhotoSourceEnum;

/**
 * Lookup tables that turn an enum constant's ordinal into a case number from 1 upward, one table
 * per enum. Slots left unset read 0.
 */
class GiftBuilderActivity$24 {
    static final int[] $SwitchMap$com$selneza$android$photo$atom$enums$BuilderState = new int[BuilderState.values().length];
    static final int[] $SwitchMap$com$selneza$android$photo$ui$gifts$enums$TemplateElementEnum;
    static final int[] $SwitchMap$com$selneza$enums$PhotoSourceEnum;

    static {
        // Each assignment has its own try. A constant missing from the enum at run time raises
        // NoSuchFieldError, is skipped, and leaves its slot at 0 instead of failing class setup.
        try {
            $SwitchMap$com$selneza$android$photo$atom$enums$BuilderState[BuilderState.EDIT_ZOOMED_OUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$android$photo$atom$enums$BuilderState[BuilderState.EDIT_ZOOMED_IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$android$photo$atom$enums$BuilderState[BuilderState.PREVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$android$photo$atom$enums$BuilderState[BuilderState.APPROVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Each array is sized from values().length, so every ordinal has a slot; for example,
        // NONE's slot holds 3.
        $SwitchMap$com$selneza$android$photo$ui$gifts$enums$TemplateElementEnum = new int[TemplateElementEnum.values().length];
        try {
            $SwitchMap$com$selneza$android$photo$ui$gifts$enums$TemplateElementEnum[TemplateElementEnum.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$android$photo$ui$gifts$enums$TemplateElementEnum[TemplateElementEnum.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$android$photo$ui$gifts$enums$TemplateElementEnum[TemplateElementEnum.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The five listed photo sources get 1 to 5, and any other PhotoSourceEnum constant reads
        // 0.
        $SwitchMap$com$selneza$enums$PhotoSourceEnum = new int[PhotoSourceEnum.values().length];
        try {
            $SwitchMap$com$selneza$enums$PhotoSourceEnum[PhotoSourceEnum.DEVICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$enums$PhotoSourceEnum[PhotoSourceEnum.ONLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$enums$PhotoSourceEnum[PhotoSourceEnum.DROPBOX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$enums$PhotoSourceEnum[PhotoSourceEnum.GOOGLE_DRIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selneza$enums$PhotoSourceEnum[PhotoSourceEnum.GOOGLE_PHOTOS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
