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
     * The last, 60, wraps to zero, so getNextPrayer(0) and getNextPrayer(60) look up 1, and
     * getNextPrayer(5) looks up 6. A null argument throws on unboxing.
     */
    public PrayerRequest getNextPrayer(Integer sequenceNumber) {
        if (sequenceNumber == 60) {
            sequenceNumber = 0;
        }

        return findBySequence(sequenceNumber + 1);
    }

    public PrayerRequest findBySequence(Integer sequenceNumber) {
        return this.databaseRef.get()
            .getPrayerRequestDao()
            .findBySequenceNumber(sequenceNumber);
    }
}
