// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (type only).
package com.google.android.gms.common;

public final class ConnectionResult {
}
