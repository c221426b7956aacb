package standin.phone;

/**
 * Test code only: sets the stand-in phone's watch access paid, so tests can reach the screens behind
 * the watch app's purchase check. Nothing outside the tests can.
 */
public final class PaidPhone {

    private PaidPhone() {
    }

    public static void setPurchased(boolean purchased) {
        PhoneNode.sPurchased = purchased;
    }
}
