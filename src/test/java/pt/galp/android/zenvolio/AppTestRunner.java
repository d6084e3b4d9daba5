package pt.galp.android.zenvolio;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.Backend;

/**
 * Robolectric with the stand-in backend: it is started once per JVM on a free port before any app
 * class loads, the app's hosts are pointed at it, and its classes are shared with the sandbox so
 * a test can reset and steer it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final Backend BACKEND = Backend.start();

    static {
        System.setProperty("galp.backend", BACKEND.address());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static Backend backend() {
        return BACKEND;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
