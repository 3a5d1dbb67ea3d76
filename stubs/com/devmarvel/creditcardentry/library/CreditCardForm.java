// Stand-in for CreditCardEntry's card form (com.devmarvel:creditcardentry), which Maven Central does not serve: four
// plain fields (number, expiry as MM/YY, security code, ZIP) without the card art or the field-to-field animation.
// A card is valid when its number passes the Luhn check, its expiry is a month not yet past and its code has 3-4 digits.
package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.time.YearMonth;

public class CreditCardForm extends LinearLayout {
    public final EditText numberField;
    public final EditText expiryField;
    public final EditText securityCodeField;
    public final EditText zipField;

    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numberField = field(context, "Card number");
        expiryField = field(context, "MM/YY");
        securityCodeField = field(context, "CVV");
        zipField = field(context, "ZIP");
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(field);
        return field;
    }

    public String getCardNumber() {
        return numberField.getText().toString().replaceAll("[^0-9]", "");
    }

    public String getExpMonth() {
        String[] parts = expiryField.getText().toString().split("/");
        return parts.length == 2 ? parts[0].trim() : "";
    }

    public String getExpYear() {
        String[] parts = expiryField.getText().toString().split("/");
        return parts.length == 2 ? "20" + parts[1].trim() : "";
    }

    public String getSecurityCode() {
        return securityCodeField.getText().toString().trim();
    }

    public boolean isCreditCardValid() {
        String number = getCardNumber();
        if (number.length() < 12 || number.length() > 19) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        if (sum % 10 != 0) return false;
        try {
            YearMonth expires = YearMonth.of(Integer.parseInt(getExpYear()), Integer.parseInt(getExpMonth()));
            if (expires.isBefore(YearMonth.now())) return false;
        } catch (RuntimeException invalid) {
            return false;
        }
        return getSecurityCode().matches("[0-9]{3,4}");
    }
}
