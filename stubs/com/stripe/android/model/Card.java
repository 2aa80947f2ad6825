// Stand-in for the Stripe Android SDK (payments service): card details, checked locally like the real class (Luhn
// number, expiry not past, 3-4 digit CVC). The brand logos are the drawables the SDK ships
// (ic_amex, ic_visa, ...), merged into the app's resources.
package com.stripe.android.model;

import com.elbedex.SwiftSpar.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Card {

    public static final Map<String, Integer> BRAND_RESOURCE_MAP = new HashMap<>();

    static {
        BRAND_RESOURCE_MAP.put("American Express", R.drawable.ic_amex);
        BRAND_RESOURCE_MAP.put("Discover", R.drawable.ic_discover);
        BRAND_RESOURCE_MAP.put("JCB", R.drawable.ic_jcb);
        BRAND_RESOURCE_MAP.put("Diners Club", R.drawable.ic_diners);
        BRAND_RESOURCE_MAP.put("Visa", R.drawable.ic_visa);
        BRAND_RESOURCE_MAP.put("MasterCard", R.drawable.ic_mastercard);
        BRAND_RESOURCE_MAP.put("UnionPay", R.drawable.ic_unionpay);
        BRAND_RESOURCE_MAP.put("Unknown", R.drawable.ic_unknown);
    }

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;
    private String name;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expMonth < 1 || expMonth > 12 || expYear == null) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("\\d+")) {
            return false;
        }
        return number != null && (number.startsWith("34") || number.startsWith("37"))
                ? cvc.length() == 4
                : cvc.length() == 3;
    }

    public boolean validateNumber() {
        // Any 12 to 19 digits that pass the Luhn check are accepted here. The Stripe SDK also
        // requires the length that fits the card brand it detects from the number.
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
