/*
 * Static helpers, each wrapping one platform call: building a media style, remote user info or
 * touch-delegate info, reading a drawer layout's root insets, moving a file, or setting an
 * editor's MIME types. All are named m, differ only by their parameters, and keep no state.
 */
package androidx.tracing;

import android.app.Notification;
import android.media.session.MediaSessionManager;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static MediaSessionManager.RemoteUserInfo m(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static WindowInsets m(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * Passes the options straight to Files.move, and any IOException reaches the caller unchanged.
     */
    public static Path m(Path source, Path target, CopyOption[] options) throws IOException {
        return Files.move(source, target, options);
    }

    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Assigns the caller's array reference directly, so later changes to that array show
        // through the editor info.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
