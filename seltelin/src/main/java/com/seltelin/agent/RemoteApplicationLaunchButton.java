/*
 * Holds one decoded launch button: its caption and five log text lines. All six are set once in
 * the constructor and only read afterwards through the getters. RemoteApplicationInfo creates
 * these from fixed-width, null-terminated fields of a reply payload.
 */
package com.seltelin.agent;

public class RemoteApplicationLaunchButton
{

    private String buttonText;
    private String logLine1;
    private String logLine2;
    private String logLine3;
    private String logLine4;
    private String logLine5;


    public RemoteApplicationLaunchButton(String buttonText, String logLine1, String logLine2, String logLine3, String logLine4, String logLine5)
    {
        this.buttonText = buttonText;
        this.logLine1 = logLine1;
        this.logLine2 = logLine2;
        this.logLine3 = logLine3;
        this.logLine4 = logLine4;
        this.logLine5 = logLine5;
    }

    public String getButtonText()
    {
        return buttonText;
    }

    public String getLogLine1()
    {
        return logLine1;
    }

    public String getLogLine2()
    {
        return logLine2;
    }

    public String getLogLine3()
    {
        return logLine3;
    }

    public String getLogLine4()
    {
        return logLine4;
    }

    public String getLogLine5()
    {
        return logLine5;
    }

}
