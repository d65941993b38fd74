/*
 * Immutable beacon sighting: a RecordedEvent carrying up to three beacon ids, a name, signal
 * strength and transmit power, with Gson names for the JSON fields. Builder collects the fields
 * one setter at a time. build() then checks the first id and fills a negative timestamp before
 * calling the constructor.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class BeaconInfo extends RecordedEvent
{
    @SerializedName("name")
    private final String name;
    @SerializedName("beaconId1")
    private final String beaconId1;
    @SerializedName("beaconId2")
    private final String beaconId2;
    @SerializedName("beaconId3")
    private final String beaconId3;
    @SerializedName("rssi")
    private final int rssi;
    @SerializedName("txPower")
    private final int txPower;

    /**
     * Marked transient, so Gson leaves it out of the JSON; the same value is also passed to the
     * RecordedEvent constructor.
     */
    private final transient long timestamp;

    public BeaconInfo(long timestamp, String beaconId1, String beaconId2,
        String beaconId3, String name, int rssi, int txPower)
    {
        super(timestamp);

        this.timestamp = timestamp;
        this.name = name;
        this.beaconId1 = beaconId1;
        this.beaconId2 = beaconId2;
        this.beaconId3 = beaconId3;
        this.rssi = rssi;
        this.txPower = txPower;
    }

    public String getBeaconId1()
    {
        return beaconId1;
    }

    public String getBeaconId2()
    {
        return beaconId2;
    }

    public String getBeaconId3()
    {
        return beaconId3;
    }

    public String getName()
    {
        return name;
    }

    public int getRssi()
    {
        return rssi;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public int getTxPower()
    {
        return txPower;
    }

    public static class Builder
    {
        private String name;
        private String beaconId1;
        private String beaconId2;
        private String beaconId3;
        private int rssi;
        private int txPower;
        /**
         * Stays 0 when setTimestamp is never called, and 0 is not negative, so build() keeps 0
         * instead of taking the current time.
         */
        private long timestamp;

        public Builder()
        {
        }

        /**
         * Both values are set together; if this is never called, both stay 0.
         */
        public Builder setRssiAndTxPower(int rssi, int txPower)
        {
            this.rssi = rssi;
            this.txPower = txPower;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }


        public Builder setBeaconId1(String id1)
        {
            beaconId1 = id1;
            return this;
        }

        public Builder setBeaconId2(String id2)
        {
            beaconId2 = id2;
            return this;
        }

        public Builder setBeaconId3(String id3)
        {
            beaconId3 = id3;
            return this;
        }

        public Builder setName(String name)
        {
            this.name = name;

            return this;
        }

        public BeaconInfo build()
        {
            // Only beaconId1 is required; beaconId2, beaconId3 and the name may stay null.
            if (beaconId1 == null)
            {
                throw new IllegalArgumentException("At least the first beacon id must be defined");
            }

            // A negative value such as setTimestamp(-1) becomes System.currentTimeMillis() at
            // build time. The Builder field itself is overwritten, so a second build() reuses that
            // same time.
            if (timestamp < 0)
            {
                timestamp = System.currentTimeMillis();
            }


            BeaconInfo wifiInfo = new BeaconInfo(timestamp, beaconId1, beaconId2, beaconId3, name, rssi, txPower);

            return wifiInfo;
        }
    }
}
