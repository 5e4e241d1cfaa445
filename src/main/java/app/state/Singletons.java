package app.state;

import app.SettingsStore;

public final class Singletons {

    private static SettingsStore instance = null;

    private static Singletons store = null;


    private Singletons() {
        super();
    }


    public static synchronized Singletons getInstance() {
        if (store == null) {
            store = new Singletons();
        }

        return store;
    }


    /**
     * Creates the SettingsStore on the first call and returns that same instance on every later
     * call.
     */
    public static SettingsStore getStore() {
        if (instance == null) {
            instance = new SettingsStore();
        }

        return instance;
    }

}
