// Stand-in for the payment SDKs (WeChat Pay, Alipay) behind the app's WeChatWay / AliPayWay.
// API: PayService.pay(way, orderInfo, onResult) answers once, later, on the main thread:
// onResult.accept(0) if paid (and an order is given), else onResult.accept(-1), the PayCallBack failure code.
// `paid` is false unless a test's own call sets it; the licence/payment check stays in force.
package standin.pay;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public final class PayService {
    public static boolean paid;
    /** The pay server's notice to the shop's backend, given the paid order (set by the backend stand-in). */
    public static java.util.function.Consumer<String> onPaid;

    private PayService() {
    }

    /** @param way "wechat" or "alipay"; @param orderInfo the order the wrapper pays (e.g. its JSON). */
    public static void pay(String way, String orderInfo, IntConsumer onResult) {
        final int code = paid && orderInfo != null && !orderInfo.isEmpty() ? 0 : -1;
        if (code == 0 && onPaid != null) onPaid.accept(orderInfo);
        new Handler(Looper.getMainLooper()).post(() -> onResult.accept(code));
    }
}
