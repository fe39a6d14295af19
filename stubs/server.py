# Stand-in for the app's web service (NeerajWebServiceApi's api/*.php routes), data in memory.
# Usage: python3 stubs/server.py [port]  (0 picks a free port; the port is printed).
import json, sys, itertools
from email import message_from_bytes, policy
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

users, reels, following, saved, videos = {}, [], set(), set(), {}
ids = itertools.count(1)


def profile(u):
    own = [r for r in reels if r['username'] == u['username']]
    return {k: u[k] for k in ('username', 'name', 'bio', 'gender', 'socialLink', 'avatar')} | {'reels': own}


def reel(i):
    return next((r for r in reels if r['id'] == i), None)


def ok(message, **kw):
    return {'status': 'success', 'message': message, **kw}


def err(message):
    return {'status': 'error', 'message': message}


def auth(f):
    u = users.get(f.get('identity', ''))
    if f.get('action') == 'signup':
        if u or not f.get('identity') or not f.get('password'):
            return err('User already exists' if u else 'Username and password required')
        u = users[f['identity']] = {'username': f['identity'], 'name': f.get('name') or f['identity'], 'password': f['password'],
                                    'bio': '', 'gender': '', 'socialLink': '', 'avatar': ''}
        return ok('Account created', username=u['username'], name=u['name'])
    if not u:
        return err('User not found')
    if u['password'] != f.get('password'):
        return err('Wrong password')
    return ok('Welcome back', username=u['username'], name=u['name'])


def dynamic_profile(f):
    u, a, r = users.get(f.get('username', '')), f.get('action'), reel(f.get('reel_id'))
    if not u:
        return 404, err('User not found')
    if a == 'get_profile':
        return 200, profile(u)
    if a == 'update_profile':
        u.update(name=f['name'], bio=f['bio'], gender=f['gender'], socialLink=f['social_link'])
        return 200, ok('Profile updated', username=u['username'], name=u['name'])
    if a == 'update_avatar':
        u['avatar'] = f['avatar']
        return 200, ok('Avatar updated', username=u['username'], name=u['name'])
    if not r or r['username'] != u['username']:
        return 200, err('Reel not found')
    if a == 'delete_post':
        reels.remove(r)
        return 200, ok('Post deleted')
    if a == 'edit_video':
        r.update({k: f[k] for k in ('caption', 'description', 'hashtags', 'link')})
        return 200, ok('Video updated')
    return 400, err('Unknown action')


def interact(f):
    r, a = reel(f.get('reel_id')), f.get('action')
    if not r:
        return err('Reel not found')
    if a in ('like', 'view'):
        key = 'likes' if a == 'like' else 'views'
        r[key] = str(int(r[key]) + 1)
    elif a == 'follow':
        following.add(r['username'])
    elif a == 'save':
        saved.add(r['id'])
    else:
        return err('Unknown action')
    return ok(a + ' recorded')


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def reply(self, code, body, ctype='application/json'):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == '/api/get_reels.php':
            shown = reels if q.get('category') == 'For You' else [r for r in reels if r['username'] in following]
            return self.reply(200, shown[::-1])
        if url.path == '/api/get_creators.php':
            text = q.get('query', '').lower()
            return self.reply(200, [profile(u) for u in users.values() if text in (u['username'] + ' ' + u['name']).lower()])
        if url.path == '/api/dynamic_profile.php':
            return self.reply(*dynamic_profile(q))
        if url.path in videos:
            return self.reply(200, videos[url.path], 'video/mp4')
        self.reply(404, err('Not found'))

    def do_POST(self):
        path = urlparse(self.path).path
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        if path == '/api/upload_reel.php':
            return self.reply(200, self.upload(body))
        f = {k: v[0] for k, v in parse_qs(body.decode(), keep_blank_values=True).items()}
        if path == '/api/auth.php':
            return self.reply(200, auth(f))
        if path == '/api/dynamic_profile.php':
            return self.reply(*dynamic_profile(f))
        if path == '/api/interact_reel.php':
            return self.reply(200, interact(f))
        self.reply(404, err('Not found'))

    def upload(self, body):
        msg = message_from_bytes(b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n' + body, policy=policy.HTTP)
        parts = {p.get_param('name', header='content-disposition'): p.get_content() for p in msg.iter_parts()}
        text = {k: v.decode() if isinstance(v, bytes) and k != 'video' else v for k, v in parts.items()}
        if text.get('username') not in users or not isinstance(parts.get('video'), bytes) or not parts['video']:
            return err('Video and a known user are required')
        i = str(next(ids))
        videos['/videos/%s.mp4' % i] = parts['video']
        host = self.headers.get('Host')
        reels.append({'id': i, 'videoUrl': 'http://%s/videos/%s.mp4' % (host, i), 'username': text['username'],
                      'userAvatar': text.get('user_avatar', ''), 'caption': text.get('caption', ''),
                      'description': text.get('description', ''), 'hashtags': text.get('hashtags', ''),
                      'link': text.get('link', ''), 'likes': '0', 'comments': '0', 'shares': '0', 'views': '0'})
        return ok('Reel uploaded')


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
