package co.belvirex.commondomain.enums.payment

enum class PaymentType {
    WEB_CHECKOUT,
    CREDIT_CARD,
    GOOGLE_PAY,
    SHOP_PAY,
}
