package api

import java.net.Inet4Address
import java.net.InetAddress
import okhttp3.Dns

enum class DnsMode { DEFAULT }

/** Resolves through the system's resolver; with ipv4Only, keeps only IPv4 addresses. */
class CustomDns(val mode: DnsMode, private val ipv4Only: Boolean) : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val all = Dns.SYSTEM.lookup(hostname)
        return if (ipv4Only) all.filterIsInstance<Inet4Address>() else all
    }
}
