package cn.ixrotia;

import java.io.File;

/**
 * The host's part: Robolectric uses "Test" + the manifest's application class when it exists.
 * Fresco 1.13 calls SoLoader.init(), which needs ApplicationInfo.nativeLibraryDir (a device sets
 * it; Robolectric leaves it null).
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        File dir = new File(getCacheDir(), "native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
