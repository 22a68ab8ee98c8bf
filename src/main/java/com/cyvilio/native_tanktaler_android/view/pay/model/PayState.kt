/*
 * Models the payment flow's states as a sealed hierarchy in which every state implements
 * Parcelable by hand, so a state can be written to a Parcel and rebuilt from it. Stateless steps
 * are singletons that write a single marker int and are restored as the same instance. States
 * carrying data write their fields in a fixed order, and each CREATOR must read them back in
 * exactly that order. The committed state nests a Transaction by calling that type's own write
 * method and CREATOR.
 */
package com.cyvilio.native_tanktaler_android.view.pay.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.Transaction

sealed class PayState : Parcelable {

    object Initial : PayState() {
        /**
         * Every state returns 0 here because none of them puts file descriptors into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only a marker int is written, because the singleton has no fields and reading
            // restores the one shared instance.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Initial> = object : Parcelable.Creator<Initial> {
            // Reads the marker back: a 0 yields null, and any other value, such as the 1 written
            // above, yields the Initial singleton, so identity checks and when branches still
            // match after a round trip.
            override fun createFromParcel(parcel: Parcel) = if (parcel.readInt() == 0) null else Initial

            // Returns an array of the requested size filled with nulls, for the framework to fill
            // in.
            override fun newArray(size: Int) = arrayOfNulls<Initial?>(size)
        }
    }

    data class TransactionOptionsLoaded(val transactionId: String) : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // transactionId is a non-null String, so writeString never writes a null here.
            parcel.writeString(transactionId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TransactionOptionsLoaded> =
                object : Parcelable.Creator<TransactionOptionsLoaded> {
                    // The !! throws NullPointerException if the parcel holds a null string at this
                    // position.
                    override fun createFromParcel(parcel: Parcel) = TransactionOptionsLoaded(
                        parcel.readString()!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<TransactionOptionsLoaded?>(size)
                }
        }
    }

    data class TransactionCreated(val transactionId : String, val pumpId : String, val pumpName: String) : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written as transactionId, pumpId, pumpName, and createFromParcel reads three
         * strings in that same order. Reordering only one side swaps values silently, for example
         * pumpId would come back as the transaction id.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(transactionId)
            parcel.writeString(pumpId)
            parcel.writeString(pumpName)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TransactionCreated> =
                object : Parcelable.Creator<TransactionCreated> {
                    override fun createFromParcel(parcel: Parcel) = TransactionCreated(
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<TransactionCreated?>(size)
                }
        }
    }

    object TransactionCreationFailed : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same marker scheme as Initial: it writes 1, and the creator maps any
            // non-zero value back to this singleton.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TransactionCreationFailed> =
            object : Parcelable.Creator<TransactionCreationFailed> {
                override fun createFromParcel(parcel: Parcel) =
                    if (parcel.readInt() == 0) null else TransactionCreationFailed

                override fun newArray(size: Int) = arrayOfNulls<TransactionCreationFailed?>(size)
            }
    }

    data class TransactionPollingAfterCreationFailed(val pumpName : String) : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // pumpName is the only field, so the single readString in the creator below must match
            // this write.
            parcel.writeString(pumpName)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TransactionPollingAfterCreationFailed> =
                object : Parcelable.Creator<TransactionPollingAfterCreationFailed> {
                    override fun createFromParcel(parcel: Parcel) = TransactionPollingAfterCreationFailed(
                        parcel.readString()!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<TransactionPollingAfterCreationFailed?>(size)
                }
        }
    }

    data class TransactionCommited(val payableTransaction: Transaction) : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Delegates to Transaction's own writeToParcel with flags 0 instead of calling
            // writeParcelable, so no class name is written. The reader must therefore call
            // Transaction.CREATOR directly, as the creator below does.
            payableTransaction.writeToParcel(parcel, 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TransactionCommited> =
                object : Parcelable.Creator<TransactionCommited> {
                    // Reads the Transaction from the current parcel position, which matches the
                    // unwrapped write above.
                    override fun createFromParcel(parcel: Parcel) =
                        TransactionCommited(Transaction.CREATOR.createFromParcel(parcel))

                    override fun newArray(size: Int) = arrayOfNulls<TransactionCommited?>(size)
                }
        }
    }

    object TransactionCommitFailed : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TransactionCommitFailed> =
            object : Parcelable.Creator<TransactionCommitFailed> {
                override fun createFromParcel(parcel: Parcel) =
                    if (parcel.readInt() == 0) null else TransactionCommitFailed

                override fun newArray(size: Int) = arrayOfNulls<TransactionCommitFailed?>(size)
            }
    }

    object TransactionPollingAfterCommitFailed : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same single marker int as the other singleton states.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TransactionPollingAfterCommitFailed> =
            object : Parcelable.Creator<TransactionPollingAfterCommitFailed> {
                override fun createFromParcel(parcel: Parcel) =
                    if (parcel.readInt() == 0) null else TransactionPollingAfterCommitFailed

                override fun newArray(size: Int) = arrayOfNulls<TransactionPollingAfterCommitFailed?>(size)
            }
    }

    object Finished : PayState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Finished> = object : Parcelable.Creator<Finished> {
            // A 0 marker yields null, and any other value yields the Finished singleton.
            override fun createFromParcel(parcel: Parcel) = if (parcel.readInt() == 0) null else Finished

            override fun newArray(size: Int) = arrayOfNulls<Finished?>(size)
        }
    }
}
