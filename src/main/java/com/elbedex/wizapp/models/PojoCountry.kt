/*
 * Describes a country by name, dial code, code and a list of ints, and parcels it. Three strings
 * are written, then the list size, then each element. CountryCreator reads the size first so it
 * knows how many ints follow.
 */
package com.elbedex.wizapp.models

import android.os.Parcel
import android.os.Parcelable

data class PojoCountry(
        var name: String = "",
        var dial_code: String = "",
        var code: String = "",
        var validation: ArrayList<Int> = ArrayList()
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PojoCountry> = CountryCreator()
        private class CountryCreator : Parcelable.Creator<PojoCountry> {
            override fun createFromParcel(p: Parcel): PojoCountry {
                val name = p.readString()!!
                val dial_code = p.readString()!!
                val code = p.readString()!!
                // The count written by writeToParcel tells the loop how many ints to read. For
                // example, a list [9, 10] is written as 2, 9, 10, and an empty list is written as
                // 0, so the loop does not run.
                val validationSize = p.readInt()
                val validation = ArrayList<Int>(validationSize)
                for (valId in 0 until validationSize){
                    validation.add(p.readInt())
                }
               return PojoCountry(name,dial_code,code,validation)
            }

            override fun newArray(size: Int): Array<PojoCountry?> {
                return arrayOfNulls(size)
            }

        }

    }



    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(dial_code)
        out.writeString(code)
        // Writing the size prefix is what lets createFromParcel know where the list ends.
        out.writeInt(validation.size)
        for (valId in validation){
            out.writeInt(valId)
        }
    }

}
