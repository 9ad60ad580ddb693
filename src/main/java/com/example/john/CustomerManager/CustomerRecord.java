package com.example.john.CustomerManager;

import java.io.Serializable;

/**
 * One customer as the editor, the list and the backup pass it around. The array order is [0]
 * address, [1] name, [2] email, [3] voip, [4] mobile, [5] homePhone, [6] customerId; longer
 * arrays are accepted and the rest is ignored.
 */
public class CustomerRecord implements Serializable {
    String address;
    String name;
    String email;
    String voip;
    String mobile;
    String homePhone;
    int customerId;

    public CustomerRecord(String [] input) {
        address = input[0];
        name = input[1];
        email = input[2];
        voip = input[3];
        mobile = input[4];
        homePhone = input[5];
        try {
            customerId = Integer.parseInt(input[6]);
        }
        catch (Exception e) {
            // An empty or missing id leaves 0; callers set the id they mean afterwards.
            customerId = 0;
        }
    }
}
