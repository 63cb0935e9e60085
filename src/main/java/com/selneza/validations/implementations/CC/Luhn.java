package com.selneza.validations.implementations.CC;

public class Luhn {

    public static boolean validate(String number) {
        return checkSum(number) == 0;
    }

    public static int checkSum(String number) {
        return checkSum(number, false);
    }

    // Returns the digit needed to make the Luhn sum a multiple of 10 (0 when it already is)
    public static int checkSum(String number, boolean oddDigit) {

        int result = 0;
        int sum = 0;

        for (int i = number.length() - 1; i >= 0; i--, oddDigit = !oddDigit) {
            // Every character must be a digit, otherwise parseInt throws NumberFormatException.
            sum += sumToSingleDigit(Integer.parseInt(String.valueOf(number.charAt(i))) * ((oddDigit) ? 2 : 1));
        }

        return (sum % 10 > 0) ? (10 - (sum % 10)) : result;
    }

    private static int sumToSingleDigit(int i) {

        // A doubled digit of 16 becomes 1 + 6 = 7.
        return (i >= 10) ? sumToSingleDigit(i / 10) + (i % 10) : i;
    }
}
