// Stand-in for XXPermissions (not served by any registry): a headless fragment that asks for the
// permissions (settings page for all-files access, then the runtime prompt), or only opens the
// settings page, and routes the outcome back through the interceptor or page callback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private final ActivityResultLauncher<String[]> runtimePrompt = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> finishRequest());
    private final ActivityResultLauncher<Intent> settingsPage = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> afterSettingsPage());

    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;
    private boolean started;

    public static void launch(Activity activity, List<String> permissions,
                              IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        add(activity, fragment);
    }

    static void openSettingsPage(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.pageCallback = callback;
        add(activity, fragment);
    }

    private static void add(Activity activity, PermissionFragment fragment) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("Permission requests need a FragmentActivity");
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started) {
            return;
        }
        started = true;
        if (permissions == null) {
            // Recreated by the system without the request it was made for.
            remove();
        } else if (pageCallback != null || needsAllFilesPage()) {
            openSettings();
        } else {
            requestRuntime();
        }
    }

    private boolean needsAllFilesPage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && !XXPermissions.isGranted(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE);
    }

    private void openSettings() {
        Uri app = Uri.fromParts("package", requireContext().getPackageName(), null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
            try {
                settingsPage.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app));
                return;
            } catch (ActivityNotFoundException e) {
                // Some systems lack the per-app page; the app details page is the way there.
            }
        }
        settingsPage.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app));
    }

    private void afterSettingsPage() {
        if (pageCallback == null) {
            requestRuntime();
            return;
        }
        if (XXPermissions.getDenied(requireContext(), permissions).isEmpty()) {
            pageCallback.onGranted();
        } else {
            pageCallback.onDenied();
        }
        remove();
    }

    private void requestRuntime() {
        List<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            if (!XXPermissions.isSpecial(permission)) {
                runtime.add(permission);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                runtime.addAll(Arrays.asList(XXPermissions.legacyStoragePermissions()));
            }
        }
        List<String> missing = XXPermissions.getDenied(requireContext(), runtime);
        if (missing.isEmpty()) {
            finishRequest();
        } else {
            runtimePrompt.launch(missing.toArray(new String[0]));
        }
    }

    private void finishRequest() {
        Activity activity = requireActivity();
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain(activity, denied), callback);
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
            }
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
        remove();
    }

    /** A runtime permission refused without a rationale to show will not be prompted for again. */
    private static boolean doNotAskAgain(Activity activity, List<String> denied) {
        for (String permission : denied) {
            if (!XXPermissions.isSpecial(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
