package com.selneza.android.photo.util;

import android.content.Context;

/**
 * Results accumulate across chained calls and are never reset, so use one instance per form.
 */
public class ValidatorUtil
{

    private Context context;
    private String errorMessage = "";
    private boolean isValid = true;

    public ValidatorUtil(Context context){
        this.context = context;
    }

    /////////////////// PUBLIC METHODS /////////////////////

    /**
     * validates input based on regex pattern and sets error message.  Updates isValid flag.
     * Note: isValid is updated with AND condition equation =  t && f ==> f;
     * @param inputText
     * @param regexId
     * @param textId
     * @return this validator, for chaining
     */
    public ValidatorUtil validateField(String inputText, int regexId, int textId)
    {
        boolean isValidTest = validate(inputText, regexId);

        if(!isValidTest){
            // Only the first failing field's message is kept.
            setErrorMessageIfNone(textId);
        }

        // The non-short-circuit & is harmless here, since validate already ran. Once false,
        // isValid stays false.
        isValid = isValidTest & isValid;

        return this;

    }

    public String getErrorMessage(){
        return errorMessage;
    }

    public boolean getIsValid(){
        return isValid;
    }

    /////////////////// PRIVATE METHODS /////////////////////

    private void setErrorMessageIfNone(int textId)
    {
        if(errorMessage.isEmpty()) {
            errorMessage = context.getResources().getString(textId);
        }

    }

    private boolean validate(String inputText, int regexId)
    {
        // matches() requires the whole string to fit the pattern. Null input always fails.
        return inputText != null && inputText.matches(loadString(regexId));

    }

    private String loadString(int regexId){
        return context.getResources().getString(regexId);
    }

}
