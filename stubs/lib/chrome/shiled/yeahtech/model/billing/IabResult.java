/* Stand-in for the Play billing helper's result (see IabHelper). */
package chrome.shiled.yeahtech.model.billing;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * Keeps the message as given, where the sample's IabResult adds the response's description to
     * it.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
