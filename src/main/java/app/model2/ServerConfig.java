package app.model2;

/**
 * The session config the server sends (/app/user/session.php), as Gson reads it: the base
 * section and the share-for-a-free-call switch. {@link #current} is the last one read.
 */
public class ServerConfig {
    public static ServerConfig current = new ServerConfig();

    private Base base = new Base();
    private int shareFreeCallSwitch;

    public Base getBase() {
        return base;
    }

    public int getShareFreeCallSwitch() {
        return shareFreeCallSwitch;
    }

    public static class Base {
        private int uploadVideo;

        public int getUploadVideo() {
            return uploadVideo;
        }
    }
}
