package app.premium

/** The billing type of a product (one-time or subscription) under the name the popups use. */
typealias ProductType = ProductType2
