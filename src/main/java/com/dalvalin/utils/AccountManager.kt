package com.dalvalin.utils

class AccountManager private constructor(){

    class Account2 (private val count : String, private val password : String, private val isRemenberPw : String){
        fun getUsername(): String {
            return count
        }

        fun getPassword(): String {
            return password
        }
        fun getRememberPassword(): String {
            return isRemenberPw
        }
    }
    private val maxAccounts = 3
    private val accountList: ArrayList<Account2> = ArrayList()
    /**
     * PreferenceHelper.init(context) must run before this manager is first created, because the
     * init block below reads preferences.
     */
    private val preferenceHelper: PreferenceHelper = PreferenceHelper.getInstance()

    /**
     * This returns the live list. Changes made through it are saved only when addAccount next
     * rewrites the stored string.
     */
    fun getAccountList(): ArrayList<Account2> {
        return accountList
    }

    fun isExited(): Boolean{
        return preferenceHelper.getPreferences().getBoolean("isExited", false)
    }

    fun getLastUnlockPage(): Int{
        // The key is prefixed with the app id, so each app id keeps its own last page.
        return preferenceHelper.getPreferences()
            .getInt(DeviceConfig.getInstance().mAppId + "LastUnlockPage", 0)
    }

    fun getLoginType(): Int{
        return preferenceHelper.getPreferences().getInt("logintype", defaultLoginType)
    }

    fun setLoginType(i: Int){
        preferenceHelper.getEditor().putInt("logintype", i)
        preferenceHelper.getEditor().commit()
    }
    fun setLastUnlockPage(i:Int){
        preferenceHelper.getEditor()
            .putInt(DeviceConfig.getInstance().mAppId + "LastUnlockPage", i)
        preferenceHelper.getEditor().commit()
    }

    fun setExited(z:Boolean){
        preferenceHelper.getEditor().putBoolean("isExited", z)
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
         * The instance is created lazily, once, on first call.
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
            val arrayList: ArrayList<Array<String>>
            if (string.contains("@#@")) {
                // dropLastWhile removes empty trailing pieces, so a trailing "@#@" does not
                // produce an empty record.
                val split = string.split("@#@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                arrayList = ArrayList(split.size)
                for (str in split) {
                    arrayList.add(str.split("\\*#\\*".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray())
                }
                val arrayList2 = ArrayList<Array<String>>()
                for (strArr in arrayList) {
                    // A record with more or fewer than three fields is dropped. A field that
                    // contains "*#*" would split into extra fields, so its whole account is lost.
                    if (strArr.size == 3) {
                        arrayList2.add(strArr)
                    }
                }
                for (strArr2 in arrayList2) {
                    accountList.add(Account2(strArr2[0], strArr2[1], strArr2[2]))
                }
            } else {
                val strArr3 =
                    string.split("\\*#\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (strArr3.size == 3) {
                    accountList.add(Account2(strArr3[0], strArr3[1], strArr3[2]))
                }
            }
        }
    }

    /**
     * A null account is ignored. An account with the same username is replaced and moved to the
     * front, and the whole list is then rewritten to storage.
     */
    fun addAccount(account: Account2?) {
        if (account == null) {
            return
        }
        val iterator = accountList.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().getUsername() == account.getUsername()) {
                iterator.remove()
            }
        }
        // New or re-added accounts always go first, so the list runs from most to least recently
        // added.
        if (accountList.size > 0) {
            accountList.add(0, account)
        } else {
            accountList.add(account)
        }
        // After de-duplication at most one account was added, so removing one from the end keeps
        // the cap of maxAccounts. For example, with 3 stored and a new user added, 4 becomes 3 and
        // the oldest account is dropped.
        if (accountList.size > maxAccounts) {
            accountList.removeAt(accountList.size - 1)
        }
        var i = 1
        var string = ""
        for (account3 in accountList) {
            // The last account gets no "@#@", so the stored string has no trailing separator.
            string = if (i == accountList.size) {
                string + account3.getUsername() + "*#*" + account3.getPassword()+"*#*" + account3.getRememberPassword()
            } else {
                (string + account3.getUsername() + "*#*" + account3.getPassword()) + "*#*" + account3.getRememberPassword() + "@#@"
            }
            i++
        }
        preferenceHelper.getEditor().putString("appcounts", string)
        preferenceHelper.getEditor().commit()
    }

}
