package com.brineria.gameworks_payment_java.appreview;

/** The game's options for an app review request. */
public class RateOption {
}
