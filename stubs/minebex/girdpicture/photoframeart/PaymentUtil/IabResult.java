package minebex.girdpicture.photoframeart.PaymentUtil;

/**
 * Stand-in for the in-app billing result: a response code, 0 meaning success.
 */
public class IabResult {
    private final int response;
    private final String message;

    /**
     * Keeps the message as given; the library appends the response description.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
