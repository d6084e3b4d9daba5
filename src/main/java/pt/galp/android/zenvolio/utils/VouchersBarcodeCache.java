/*
 * A process-wide cache of voucher barcodes, created lazily on first getInstance call. It holds up
 * to 1024 entries with arbitrary keys and values, evicting the least recently used.
 */
package pt.galp.android.zenvolio.utils;

import android.support.v4.util.LruCache;

public class VouchersBarcodeCache {

    private static VouchersBarcodeCache instance;
    private LruCache<Object, Object> lru;

    private VouchersBarcodeCache() {
        lru = new LruCache<>(1024);
    }

    public static VouchersBarcodeCache getInstance() {
        if (instance == null) {
            instance = new VouchersBarcodeCache();

        }

        return instance;
    }

    public LruCache<Object, Object> getLru() {
        return lru;
    }
}
