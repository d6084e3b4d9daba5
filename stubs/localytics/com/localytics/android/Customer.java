/* Stand-in for Localytics' Customer (the Localytics SDK is not served by any registry): the
 * identity given with the customer login and registration tags. */
package com.localytics.android;

public class Customer {

    private final String customerId;
    private final String firstName;
    private final String lastName;
    private final String fullName;
    private final String emailAddress;

    private Customer(Builder builder) {
        customerId = builder.customerId;
        firstName = builder.firstName;
        lastName = builder.lastName;
        fullName = builder.fullName;
        emailAddress = builder.emailAddress;
    }

    @Override
    public String toString() {
        return "Customer{id=" + customerId + ", firstName=" + firstName + ", lastName=" + lastName
                + ", fullName=" + fullName + ", email=" + emailAddress + "}";
    }

    public static class Builder {

        private String customerId;
        private String firstName;
        private String lastName;
        private String fullName;
        private String emailAddress;

        public Builder setCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setFullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Customer build() {
            return new Customer(this);
        }
    }
}
