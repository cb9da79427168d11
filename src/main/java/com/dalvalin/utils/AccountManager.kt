/*
 * Keeps up to three saved logins and a few flags in the shared preferences held by
 * PreferenceHelper, so PreferenceHelper.init must already have run before the first getInstance
 * call, because the init block reads them. On creation, the "appcounts" string is parsed into
 * Account objects. addAccount puts an account at the front, trims the list and writes the whole
 * list back in the same format. Each flag setter writes one key and commits through the single
 * editor that PreferenceHelper holds.
 */
package com.dalvalin.utils

class AccountManager private constructor(){

    /**
     * Read-only holder for the three fields stored for each login, in the order they are
     * serialized.
     */
    class Account (private val username : String, private val password : String, private val rememberPassword : String){
        fun getUsername(): String {
            return username
        }

        fun getPassword(): String {
            return password
        }
        fun getRememberPassword(): String {
            return rememberPassword
        }
    }
    private val maxAccounts = 3
    /**
     * Most recently added account first; getAccountList returns this same list, not a copy, so
     * callers who change it change the manager's state.
     */
    private val accountList: ArrayList<Account> = ArrayList()
    private val preferenceHelper: PreferenceHelper = PreferenceHelper.getInstance()

    fun getAccountList(): ArrayList<Account> {
        return accountList
    }

    fun isExited(): Boolean{
        return preferenceHelper.getPreferences().getBoolean("isExited", false)
    }

    fun getLastUnlockPage(): Int{
        // The key is prefixed with DeviceConfig's mAppId, so each mAppId value keeps its own page;
        // it falls back to 0 when unset.
        return preferenceHelper.getPreferences()
            .getInt(DeviceConfig.getInstance().mAppId + "LastUnlockPage", 0)
    }

    fun getLoginType(): Int{
        return preferenceHelper.getPreferences().getInt("logintype", defaultLoginType)
    }

    fun setLoginType(type: Int){
        preferenceHelper.getEditor().putInt("logintype", type)
        preferenceHelper.getEditor().commit()
    }
    fun setLastUnlockPage(page:Int){
        preferenceHelper.getEditor()
            .putInt(DeviceConfig.getInstance().mAppId + "LastUnlockPage", page)
        preferenceHelper.getEditor().commit()
    }

    fun setExited(exited:Boolean){
        preferenceHelper.getEditor().putBoolean("isExited", exited)
        preferenceHelper.getEditor().commit()
    }

    companion object {
        private var instance : AccountManager? = null
        private const val defaultLoginType = 0
        private var version = 1

        fun getVersion() : Int{
            return version
        }

        /**
         * Lazily builds the single instance, checking again inside the lock so that two threads
         * cannot both construct it.
         */
        fun getInstance(): AccountManager {
            if (instance == null) {
                synchronized(AccountManager::class.java) {
                    if (instance == null) {
                        instance = AccountManager()
                    }
                }
            }
            return instance!!
        }
    }
    init {
        // Stored accounts: fields joined by "*#*", accounts joined by "@#@"
        val string = preferenceHelper.getPreferences().getString("appcounts", "") ?: ""
        if (string.isNotEmpty()) {
            val records: ArrayList<Array<String>>
            if (string.contains("@#@")) {
                // Several records are separated by "@#@", and each record's fields are separated
                // by "*#*".
                val split = string.split("@#@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                records = ArrayList(split.size)
                for (str in split) {
                    // The stars are escaped because a bare * is a regex quantifier.
                    records.add(str.split("\\*#\\*".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray())
                }
                val validRecords = ArrayList<Array<String>>()
                for (fields in records) {
                    // Only records with exactly three fields become accounts; others are dropped
                    // without notice.
                    if (fields.size == 3) {
                        validRecords.add(fields)
                    }
                }
                for (fields in validRecords) {
                    accountList.add(Account(fields[0], fields[1], fields[2]))
                }
            } else {
                // With no "@#@" in the string, the whole string is treated as a single record.
                val fields =
                    string.split("\\*#\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (fields.size == 3) {
                    accountList.add(Account(fields[0], fields[1], fields[2]))
                }
            }
        }
    }

    fun addAccount(account: Account?) {
        if (account == null) {
            return
        }
        // Removes any saved account with the same username, so the new one replaces it instead of
        // appearing twice.
        val iterator = accountList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().getUsername() == account.getUsername()) {
                iterator.remove()
            }
        }
        if (accountList.size > 0) {
            accountList.add(0, account)
        } else {
            accountList.add(account)
        }
        // With three saved accounts, adding a new username gives a size of 4, so the last and
        // oldest entry is removed.
        if (accountList.size > maxAccounts) {
            accountList.removeAt(accountList.size - 1)
        }
        // Rebuilds the stored string; for example, two accounts give
        // "u1*#*p1*#*r1@#@u2*#*p2*#*r2", with no separator after the last record, matching what
        // the init block parses.
        var i = 1
        var string = ""
        for (saved in accountList) {
            string = if (i == accountList.size) {
                string + saved.getUsername() + "*#*" + saved.getPassword()+"*#*" + saved.getRememberPassword()
            } else {
                (string + saved.getUsername() + "*#*" + saved.getPassword()) + "*#*" + saved.getRememberPassword() + "@#@"
            }
            i++
        }
        preferenceHelper.getEditor().putString("appcounts", string)
        preferenceHelper.getEditor().commit()
    }

}
