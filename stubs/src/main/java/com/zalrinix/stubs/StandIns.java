package com.zalrinix.stubs;

/**
 * Starts every stand-in of stubs/ on this machine, on the ports that the program's profile `standin` names.
 * The program's tests start the same classes in-process.
 */
public class StandIns {

    public static void main(String[] args) throws Exception {
        // Each stand-in adds its start call here.
        WxPayStandIn.start(WxPayStandIn.PORT, WxPayStandIn.KEY);
        System.out.println("stand-ins started");
    }
}
