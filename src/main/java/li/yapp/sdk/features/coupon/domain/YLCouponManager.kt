/*
 * Keeps each coupon's favourite and used state in a SQLite table and hands out one cached YLCoupon
 * per id. buildCoupon writes or resets the row for a feed's coupon and reloads it through
 * getCoupon, which fills the cache from the row. saveFavorite and use change an existing row;
 * clear empties the cache.
 */
package li.yapp.sdk.features.coupon.domain

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.Date
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.data.db.YLCoupon as Row

/** The coupons of the device (table YLCoupon): favourite and used state, kept across feeds. */
class YLCouponManager private constructor(private val context: Context) {
    val database = Database(context)
    /**
     * Cache of built coupons, guarded by synchronizing on the map itself.
     */
    private val coupons = HashMap<String, YLCoupon>()

    class Database(context: Context) : SQLiteOpenHelper(context, "coupon.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE $TABLE (couponId TEXT PRIMARY KEY, updatedDate INTEGER NOT NULL, " +
                "lastUsedDate INTEGER NOT NULL DEFAULT 0, isFavorite INTEGER NOT NULL DEFAULT 0)")

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        fun relationOfYLCoupon() = Relation(this)
    }

    class Relation(private val database: Database) {
        fun deleter() = Deleter(database.writableDatabase)
    }

    class Deleter(private val db: SQLiteDatabase) {
        private val args = ArrayList<String>()

        fun couponIdEq(couponId: String) = apply { args.add(couponId) }

        /**
         * With no ids the where clause is null, which deletes every row; one couponIdEq limits it
         * to that coupon.
         */
        fun execute(): Int = db.delete(TABLE, args.joinToString(" AND ") { "couponId = ?" }.ifEmpty { null }, args.toTypedArray())
    }

    fun clear() = synchronized(coupons) { coupons.clear() }

    fun buildCoupon(entry: YLCouponJSON.Entry, date: Date) = build(entry.id, date)

    fun buildCoupon(feed: YLCouponDetailJSON.Feed, date: Date) = build(feed.id, date)

    fun getCoupon(id: String): YLCoupon = synchronized(coupons) {
        coupons.getOrPut(id) {
            val row = row(id)
            // Without a row the coupon starts as not favourite and unused.
            YLCoupon(id, row?.isFavorite ?: false, row?.lastUsedDate ?: 0L, this)
        }
    }

    /** A coupon issued again (another updated date) starts unused. */
    private fun build(id: String, date: Date): YLCoupon {
        val db = database.writableDatabase
        val values = ContentValues().apply {
            put("couponId", id)
            put("updatedDate", date.time)
            put("lastUsedDate", 0L)
        }
        // Only a row with this id and a different updatedDate is reset to unused, keeping
        // isFavorite; otherwise the insert adds a missing row and CONFLICT_IGNORE keeps an
        // existing one, e.g. stored 1000 and new 2000 resets, 1000 again keeps lastUsedDate.
        if (db.update(TABLE, values, "couponId = ? AND updatedDate <> ?", arrayOf(id, date.time.toString())) == 0) {
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE)
        }
        // Evicting first makes getCoupon read the row just written.
        synchronized(coupons) { coupons.remove(id) }
        return getCoupon(id)
    }

    fun row(id: String): Row? =
        database.readableDatabase.rawQuery("SELECT updatedDate, lastUsedDate, isFavorite FROM $TABLE WHERE couponId = ?", arrayOf(id)).use {
            if (it.moveToFirst()) Row(id, it.getLong(0), it.getLong(1), it.getInt(2) != 0) else null
        }

    private fun update(id: String, values: ContentValues) {
        // Exactly one row must change; an unknown id throws IllegalStateException.
        if (database.writableDatabase.update(TABLE, values, "couponId = ?", arrayOf(id)) != 1) {
            throw IllegalStateException("no coupon $id")
        }
    }

    fun saveFavorite(id: String, favorite: Boolean) = update(id, ContentValues().apply { put("isFavorite", favorite) })

    /**
     * Stores and returns the current time in milliseconds as the used date.
     */
    fun use(id: String): Long = System.currentTimeMillis().also { update(id, ContentValues().apply { put("lastUsedDate", it) }) }

    companion object {
        const val TABLE = "YLCoupon"
        private var instance: YLCouponManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context) = instance?.takeIf { it.context === context.applicationContext }
            ?: YLCouponManager(context.applicationContext).also { instance = it }
    }
}
