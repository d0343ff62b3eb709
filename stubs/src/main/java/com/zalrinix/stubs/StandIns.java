package com.zalrinix.stubs;

/**
 * Starts every stand-in of stubs/ on this machine, on the ports that the program's profile `standin` names.
 * The program's tests start the same classes in-process (startAll, once per JVM).
 */
public class StandIns {

    private static boolean started;
    /** The WeChat Pay stand-in, whose orders and refunds the tests read and add to. */
    public static WxPayStandIn wxPay;

    public static synchronized void startAll() throws Exception {
        if (started) {
            return;
        }
        WeiXiaoStandIn.start();
        WeChatStandIn.start();
        SftpStandIn.start(2222, java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "repair-sftp"));
        wxPay = WxPayStandIn.start(WxPayStandIn.PORT, WxPayStandIn.KEY);
        started = true;
    }

    public static void main(String[] args) throws Exception {
        startAll();
        System.out.println("stand-ins started");
        // the SFTP server's threads are daemons: keep running until stopped (Ctrl-C)
        Thread.currentThread().join();
    }
}
