package com.zalrinix.controller;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.zalrinix.stubs.SftpStandIn;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * uploadFile's transfer (RepairRecordController) against the SFTP stand-in: the same JSch calls, with the
 * settings' user, placeholder password and folder; the file lands in the stand-in's local folder.
 */
class UploadFileSftpTest {

    @Test
    void standInStoresTheFileUploadFileSends(@TempDir Path folder) throws Exception {
        SshServer server = SftpStandIn.start(0, folder);
        try {
            Session session = new JSch().getSession("root", "localhost", server.getPort());
            session.setPassword("<SFTP_PASSWORD>");
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(30000);
            ChannelSftp channelSftp = (ChannelSftp) session.openChannel("sftp");
            channelSftp.connect();
            String path = "";
            for (String dir : "/usr/local/nginx/image".split("/")) {
                path = path + "/" + dir;
                try {
                    channelSftp.cd(path);
                } catch (SftpException e) {
                    channelSftp.mkdir(path);
                    channelSftp.cd(path);
                }
            }
            channelSftp.put(new ByteArrayInputStream("img".getBytes(StandardCharsets.UTF_8)), "a.jpg");
            channelSftp.disconnect();
            session.disconnect();
            assertEquals("img", Files.readString(folder.resolve("usr/local/nginx/image/a.jpg")));
        } finally {
            server.stop();
        }
    }
}
