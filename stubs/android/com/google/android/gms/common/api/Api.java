// Stand-in for Google Play services' com.google.android.gms.common.api.Api (type only).
package com.google.android.gms.common.api;

public final class Api<O> {
}
