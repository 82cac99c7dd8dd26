/*
 * Billing-library PurchasesResponseListener that holds a Kotlin Function1 passed in at
 * construction; that function is its only state.
 */
package app.bridge;

import com.android.billingclient.api.PurchasesResponseListener;

import kotlin.jvm.functions.Function1;

public final class PurchasesResponseAdapter implements PurchasesResponseListener {
    public final Function1 listener;

    public PurchasesResponseAdapter(Function1 listener) {
        this.listener = listener;
    }
}
