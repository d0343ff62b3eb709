package com.zalrinix.stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.util.Collections;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Stands in for the image host of RepairRecordController.uploadFile: the SFTP server (settings sftp.*,
 * 172.16.20.92:22, user root) that keeps the uploaded images in /usr/local/nginx/image.
 * An Apache SSHD server that lets in any user and password and stores what it is sent under a local
 * folder: the remote path /usr/local/nginx/image is that folder's usr/local/nginx/image.
 * Its host key is kept in the file "folder.hostkey", and "folder.known_hosts" holds it for [localhost]:port,
 * the known-hosts file that the program's setting sftp.knownHosts names under the profile standin.
 */
public class SftpStandIn {

    /** Starts the server on the port (0: any free port, see getPort()) storing into the folder. */
    public static SshServer start(int port, Path folder) throws IOException {
        Files.createDirectories(folder);
        SshServer server = SshServer.setUpDefaultServer();
        server.setPort(port);
        SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(Paths.get(folder + ".hostkey"));
        server.setKeyPairProvider(hostKey);
        server.setPasswordAuthenticator((user, password, session) -> true);
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(folder.toAbsolutePath()));
        server.start();
        KeyPair key = hostKey.loadKeys(null).iterator().next();
        Files.writeString(Paths.get(folder + ".known_hosts"), "[localhost]:" + server.getPort() + " " + PublicKeyEntry.toString(key.getPublic()) + "\n");
        System.out.println("SFTP stand-in on port " + server.getPort() + ", storing into " + folder.toAbsolutePath());
        return server;
    }
}
