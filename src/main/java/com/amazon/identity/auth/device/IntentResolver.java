/*
 * Turns a class name into an explicit Intent and checks that the PackageManager can resolve it.
 * resolveIntent first targets the package that PackageLookupUtils reports, then falls back to the
 * calling package, and returns null if neither holds a matching activity. Resolution checks are
 * pluggable through IntentChecker, with one checker for activities and one for services.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class IntentResolver
{
    /**
     * Resolvable means queryIntentActivities returned at least one match; a null list counts as
     * unresolvable.
     */
    private static final IntentChecker activityResolver;
    /**
     * Same test as the activity checker, but uses queryIntentServices.
     */
    private static final IntentChecker serviceResolver;
    
    static {
        activityResolver = new IntentChecker() {
            @Override
            public boolean isResolvable(final Context context, final Intent intent) {
                final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                return queryIntentActivities != null && queryIntentActivities.size() > 0;
            }
        };
        serviceResolver = new IntentChecker() {
            @Override
            public boolean isResolvable(final Context context, final Intent intent) {
                final List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
                return queryIntentServices != null && queryIntentServices.size() > 0;
            }
        };
    }
    
    public static Intent resolveIntent(final Context context, final String s) {
        final IntentChecker activityResolver = IntentResolver.activityResolver;
        final PackageLookupUtils.LookupResult lookupResult = PackageLookupUtils.getLookupResult(context);
        Intent buildExplicitIntent;
        // A null lookup result skips straight to the calling-package fallback.
        if (lookupResult == null) {
            buildExplicitIntent = null;
        }
        else {
            buildExplicitIntent = resolveChecked(context, activityResolver, buildExplicitIntent(lookupResult.packageName, s));
        }
        // Fall back to the calling package when nothing else resolved.
        if (buildExplicitIntent == null) {
            return resolveChecked(context, activityResolver, buildExplicitIntent(context.getPackageName(), s));
        }
        return buildExplicitIntent;
    }
    
    /**
     * Returns the same Intent when the checker accepts it, otherwise null, so callers can chain
     * null checks.
     */
    private static Intent resolveChecked(final Context context, final IntentChecker intentChecker, final Intent intent) {
        if (intentChecker.isResolvable(context, intent)) {
            return intent;
        }
        return null;
    }
    
    /**
     * The first argument is the package and the second the class. When the class is null, the
     * Intent is returned with no component set.
     */
    public static Intent buildExplicitIntent(final String s, final String s2) {
        final Intent intent = new Intent();
        if (s2 != null) {
            intent.setClassName(s, s2);
        }
        return intent;
    }
    
    /**
     * Strategy for deciding whether an Intent matches at least one installed component.
     */
    interface IntentChecker
    {
        boolean isResolvable(final Context p0, final Intent p1);
    }
}
