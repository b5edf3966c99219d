// Billing stand-in: takes the place of the payment SDK that RechargeDialog pays through (not served
// by Maven Central). It takes no money and always answers unpaid.
package pay;

public class PayClient {
    public interface PayListener {
        void onPayResult(boolean paid);
    }

    private static final PayClient instance = new PayClient();

    public static PayClient getInstance() {
        return instance;
    }

    public void pay(String productId, PayListener listener) {
        listener.onPayResult(false);
    }
}
