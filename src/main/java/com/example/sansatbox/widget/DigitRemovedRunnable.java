/*
 * Restores the placeholder look of PasswordText's six digit slots after a deletion, using
 * passwordBuffer's current length to find the slot that was freed.
 */
package com.example.sansatbox.widget;

class DigitRemovedRunnable implements Runnable {
    final PasswordText passwordText;

    DigitRemovedRunnable(PasswordText passwordText){
        this.passwordText = passwordText;
    }

    /**
     * Posted after the last digit is deleted: the freed slot shows '_' again and the slot after
     * it is emptied.
     */
    @Override
    public void run(){
        // The length is the number of digits still entered, so the slot at that index is the freed
        // one. With two digits left the length is 2, so the third slot shows '_' and the fourth is
        // emptied. Lengths above 5 match no case and change nothing.
        switch (passwordText.passwordBuffer.length()) {
            case 0:
                passwordText.firstDigitView.setText("_");
                passwordText.secondDigitView.setText("");
                break;
            case 1:
                passwordText.secondDigitView.setText("_");
                passwordText.thirdDigitView.setText("");
                break;
            case 2:
                passwordText.thirdDigitView.setText("_");
                passwordText.fourthDigitView.setText("");
                break;
            case 3:
                passwordText.fourthDigitView.setText("_");
                passwordText.fifthDigitView.setText("");
                break;
            case 4:
                passwordText.fifthDigitView.setText("_");
                passwordText.sixthDigitView.setText("");
                break;
            case 5:
                passwordText.sixthDigitView.setText("_");
                break;
        }
    }
}
