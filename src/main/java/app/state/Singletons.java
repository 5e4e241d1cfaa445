package app.state;

import app.SinaWeiboClient;

public final class Singletons {

    private static SinaWeiboClient sinaClient = null;

    private static Singletons instance = null;


    private Singletons() {
        super();
    }


    public static synchronized Singletons getInstance() {
        if (instance == null) {
            instance = new Singletons();
        }

        return instance;
    }


    /**
     * Creates the SinaWeiboClient on the first call and returns that same instance on every later
     * call.
     */
    public static SinaWeiboClient getSinaClient() {
        if (sinaClient == null) {
            sinaClient = new SinaWeiboClient();
        }

        return sinaClient;
    }

}
