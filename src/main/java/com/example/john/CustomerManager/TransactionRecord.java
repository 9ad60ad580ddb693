/*
 * Serializable holder for a name, an amount and a timestamp, with no methods.
 */
package com.example.john.CustomerManager;

import java.io.Serializable;

public class TransactionRecord implements Serializable
{
    String name;
    double amount;
    long timestamp;
}
