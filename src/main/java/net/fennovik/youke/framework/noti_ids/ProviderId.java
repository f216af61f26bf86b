/*
 * Hands out three identifier classes in a fixed, repeating order through one shared lazily built
 * instance.
 */
package net.fennovik.youke.framework.noti_ids;

public class ProviderId {
    private static String TAG = ProviderId.class.getSimpleName();

    private static ProviderId instance = null;

    private Class<?>[] notiFeaturedI = {
            NotiFeaturedId1.class
            , NotiFeaturedId2.class
            , NotiFeaturedId3.class
    };

    private int notiFeaturedICurrentIndex = 0;

    public static synchronized ProviderId getInstance() {
        if (instance == null) {
            instance = new ProviderId();
        }
        return instance;
    }


    public ProviderId() {
        init();
    }

    private void init() {

    }

    public synchronized Class<?> getNotiFeaturedI() {
        // Post-increment then modulo 3: calls return Id1, Id2, Id3, and the fourth gets 3 % 3 = 0,
        // Id1 again.
        int index = notiFeaturedICurrentIndex++ % notiFeaturedI.length;
        return notiFeaturedI[index];
    }

}
