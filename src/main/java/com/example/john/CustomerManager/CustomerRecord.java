package com.example.john.CustomerManager;

import java.io.Serializable;

/**
 * One customer as the editor, the list and the backup pass it around. The array order is [0]
 * forename (address), [1] surname (name), [2] phone, [3] email, [4] postcode, [5] town,
 * [6] customerId; longer arrays are accepted and the rest is ignored.
 */
public class CustomerRecord implements Serializable {
    String forename;
    String surname;
    String phone;
    String email;
    String postcode;
    String town;
    int customerId;

    public CustomerRecord(String [] input) {
        forename = input[0];
        surname = input[1];
        phone = input[2];
        email = input[3];
        postcode = input[4];
        town = input[5];
        try {
            customerId = Integer.parseInt(input[6]);
        }
        catch (Exception e) {
            // An empty or missing id leaves 0; callers set the id they mean afterwards.
            customerId = 0;
        }
    }
}
