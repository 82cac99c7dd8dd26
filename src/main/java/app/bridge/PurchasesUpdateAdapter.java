/*
 * Implements the billing library's PurchasesUpdatedListener and declares no fields of its own.
 */
package app.bridge;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class PurchasesUpdateAdapter implements PurchasesUpdatedListener {
}
