/*
 * Plugs the rewarded video module into React Native: the host calls createNativeModules with its
 * context and gets one CMRewordVideoAdManager, and no JavaScript modules or view managers are
 * added.
 */
package fame.real.followers.likes;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers CMRewordVideoAdManager with the React Native host.
 */
public class CMRewordVideoAdPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module instance tied to the given context.
        return Collections.<NativeModule>singletonList(new CMRewordVideoAdManager(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
