/*
 * Click listener shared by eight unrelated handlers. It stores a kind code and two untyped
 * references, and on each click it casts them to the types one static handler expects and passes
 * the clicked view along. The kind decides both the handler and the types target and extra must
 * have, so whoever builds it must set both together. Nothing is kept between clicks.
 */
package app.bridge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.cloud.hisavana.sdk.common.widget.HSConfirmPopUpWindow;
import com.cloud.hisavana.sdk.common.widget.customDialog.CustomDialog;
import com.cloud.hisavana.sdk.common.widget.customDialog.CustomDialogButton;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.inmobi.media.wj;
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.divs.DivActionBinder;
import com.yandex.div.json.expressions.Expression;

import yads.g72;
import yads.pb;
import yads.r90;
import yads.u90;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * The constructor does no checking; a kind paired with objects of the wrong types fails with
     * ClassCastException only when the view is clicked.
     */
    public ClickDispatcher(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                wj.a((wj) target, (Image) extra, view);
                return;
            case 1:
                // Here target is the AdsDTO and extra the pop-up window, the reverse of the
                // owner-first order used by most other cases.
                HSConfirmPopUpWindow.c((AdsDTO) target, (HSConfirmPopUpWindow) extra, view);
                return;
            case 2:
                FeedBackLinerLayout.b((FeedBackLinerLayout) target, (RadioButton) extra, view);
                return;
            case 3:
                g72.a((g72) target, (CheckBox) extra, view);
                return;
            case 4:
                yads.n0_2.a((yads.n0_2) target, (u90) extra, view);
                return;
            case 5:
                pb.a((pb) target, (r90) extra, view);
                return;
            case 6:
                CustomDialog.b((CustomDialog) target, (CustomDialogButton) extra, view);
                return;
            // Kind 7 and any value outside 0 to 6 land here, casting target to Expression and
            // extra to BindingContext.
            default:
                DivActionBinder.a((Expression) target, (BindingContext) extra, view);
                return;
        }
    }
}
