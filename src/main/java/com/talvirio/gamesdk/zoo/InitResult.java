/*
 * An init outcome, a success flag and a message, in the form the game's InitResult overload of
 * onInitCallBack receives.
 */
package com.talvirio.gamesdk.zoo;

public class InitResult {
    private boolean init;
    private String message;

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
