/*
 * Runnable posted to the password view's handler that redraws the digit slots after a digit key is
 * handled.
 */
package com.example.sansatbox.widget;

class DigitRefreshRunnable implements Runnable {
    final PasswordText passwordText;

    DigitRefreshRunnable(PasswordText passwordText){
        this.passwordText = passwordText;
    }

    @Override
    public void run(){
        this.passwordText.updateDigitDisplay();
    }
}
