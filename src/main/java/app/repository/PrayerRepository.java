package app.repository;

import android.content.Context;

import app.model.PrayerRequest;

import java.lang.ref.WeakReference;

import org.alvedex.prayerwatchlive.db.PwlDatabase;

public class PrayerRepository {
    private WeakReference<PwlDatabase> databaseRef;

    public PrayerRepository(Context context) {
        databaseRef = new WeakReference<>(PwlDatabase.getInstance(context));
    }

    /**
     * Zero is treated as 60, so getNextPrayer(0) looks up 61 and getNextPrayer(5) looks up 6. A
     * null argument throws on unboxing.
     */
    public PrayerRequest getNextPrayer(Integer sequenceNumber) {
        if (sequenceNumber == 0) {
            sequenceNumber = 60;
        }

        return findBySequence(sequenceNumber + 1);
    }

    public PrayerRequest findBySequence(Integer sequenceNumber) {
        return this.databaseRef.get()
            .getPrayerRequestDao()
            .findBySequenceNumber(sequenceNumber);
    }
}
